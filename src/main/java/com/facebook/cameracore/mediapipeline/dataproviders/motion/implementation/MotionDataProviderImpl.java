/*
 * Streams device motion into native code. Four sensor listeners feed synchronized handlers:
 * accelerometer, gravity and gyroscope events only cache their latest readings. Each
 * rotation-vector event builds a display-aligned, inverted view matrix and forwards it with those
 * cached readings through setData. start registers listeners for whichever sensors exist, and stop
 * unregisters them and resets the native peer. The started flag gates every handler, and
 * orientationInitialized decides when the roll offset is captured again.
 */
package com.facebook.cameracore.mediapipeline.dataproviders.motion.implementation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.WindowManager;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.cameracore.mediapipeline.dataproviders.motion.interfaces.MotionDataProvider;
import com.facebook.jni.HybridData;

public class MotionDataProviderImpl extends MotionDataProvider {
    private final SensorManager sensorManager;
    /**
     * Output handed to setData: built by swapAxes, then rotated by the roll offset and inverted in
     * place.
     */
    private final float[] viewMatrix = new float[16];
    /**
     * Raw rotation from the sensor vector, remapped into remappedMatrix for the current display
     * rotation.
     */
    private final float[] rotationMatrix = new float[16];
    private final float[] remappedMatrix = new float[16];
    private final Sensor rotationSensor;
    private final float[] accelerometerValues = new float[3];
    private final float[] gravityValues = new float[3];
    private final float[] gyroscopeValues = new float[3];
    private final Sensor accelerometerSensor;
    private final Sensor gravitySensor;
    private final Sensor gyroscopeSensor;
    private final WindowManager windowManager;
    /**
     * Passed to every registerListener call; 1 is SensorManager.SENSOR_DELAY_GAME.
     */
    private final int sensorDelay;
    /**
     * Nanosecond timestamp of whichever accelerometer, gravity or gyroscope event came last;
     * rotation events never update it.
     */
    private double lastTimestamp;
    /**
     * Roll in degrees, captured from the first rotation event after start, stop or resetMatrix and
     * applied to every later view matrix until the next reset.
     */
    private float rotationOffsetDegrees;
    private boolean orientationInitialized;
    private boolean started;
    /**
     * Rotation events still to drop before forwarding begins; only start sets it, to 2.
     */
    private int framesToSkip;
    private final SensorEventListener rotationVectorListener;
    private final SensorEventListener accelerometerListener;
    private final SensorEventListener gravityListener;
    private final SensorEventListener gyroscopeListener;

    private MotionDataProviderImpl(Context context, byte ignored) {
        this.orientationInitialized = false;
        this.started = false;
        this.rotationVectorListener = new SensorEventListener() {
            @Override
            public final void onSensorChanged(SensorEvent sensorEvent) {
                MotionDataProviderImpl.this.onRotationVector(sensorEvent);
            }

            @Override
            public final void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        this.accelerometerListener = new SensorEventListener() {
            @Override
            public final void onSensorChanged(SensorEvent sensorEvent) {
                MotionDataProviderImpl.this.onAccelerometer(sensorEvent);
            }

            @Override
            public final void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        this.gravityListener = new SensorEventListener() {
            @Override
            public final void onSensorChanged(SensorEvent sensorEvent) {
                MotionDataProviderImpl.this.onGravity(sensorEvent);
            }

            @Override
            public final void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        this.gyroscopeListener = new SensorEventListener() {
            @Override
            public final void onSensorChanged(SensorEvent sensorEvent) {
                MotionDataProviderImpl.this.onGyroscope(sensorEvent);
            }

            @Override
            public final void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        // The native peer is created here at construction, while stop later resets it.
        this.mHybridData = initHybrid();
        // "sensor" and "window" are the Context service names; with no sensor manager all four
        // sensors stay null and start does nothing.
        this.sensorManager = (SensorManager) context.getSystemService("sensor");
        if (this.sensorManager != null) {
            this.rotationSensor = findRotationSensor();
            // Any of these may be null on a device without that sensor; start and stop skip each
            // null sensor on its own.
            this.accelerometerSensor = this.sensorManager.getDefaultSensor(1);
            this.gravitySensor = this.sensorManager.getDefaultSensor(9);
            this.gyroscopeSensor = this.sensorManager.getDefaultSensor(4);
        } else {
            this.rotationSensor = null;
            this.accelerometerSensor = null;
            this.gravitySensor = null;
            this.gyroscopeSensor = null;
        }
        this.windowManager = (WindowManager) context.getSystemService("window");
        this.sensorDelay = 1;
        // Starts as identity so the matrix is valid before the first rotation event overwrites it.
        Matrix.setIdentityM(this.viewMatrix, 0);
    }

    public MotionDataProviderImpl(Context context) {
        this(context, (byte) 0);
    }

    // Converts the remapped rotation matrix into the renderer's axis convention.
    private static void swapAxes(float[] in, float[] out) {
        // Output is column-major: column 0 becomes (in[0], in[2], -in[1]), and the fourth row and
        // column are reset to (0, 0, 0, 1), so out carries no translation.
        out[0] = in[0];
        out[1] = in[2];
        out[2] = -in[1];
        out[3] = 0.0f;
        out[4] = in[8];
        out[5] = in[10];
        out[6] = -in[9];
        out[7] = 0.0f;
        out[8] = -in[4];
        out[9] = -in[6];
        out[10] = in[5];
        out[11] = 0.0f;
        out[12] = 0.0f;
        out[13] = 0.0f;
        out[14] = 0.0f;
        out[15] = 1.0f;
    }

    // Remaps the device coordinate system according to the current display rotation.
    private static void remapForDisplayRotation(int rotation, float[] in, float[] out) {
        int axisY;
        int axisX = 1;
        // Rotation 1 maps X to AXIS_Z (3) and Y to AXIS_MINUS_X (129); 2 maps them to AXIS_MINUS_X
        // and AXIS_MINUS_Z (131); 3 maps them to AXIS_MINUS_Z and AXIS_X. Rotation 0, or any other
        // value, keeps AXIS_X (1) and maps Y to AXIS_Z.
        switch (rotation) {
            case 1:
                axisY = 129;
                axisX = 3;
                break;
            case 2:
                axisY = 131;
                axisX = 129;
                break;
            case 3:
                axisY = 1;
                axisX = 131;
                break;
            default:
                axisY = 3;
                break;
        }
        SensorManager.remapCoordinateSystem(in, axisX, axisY, out);
    }

    @Override
    public final void start() {
        // Calls while already started are ignored; each real start forces a fresh roll offset and
        // drops the first two rotation events.
        if (!this.started && this.sensorManager != null) {
            this.started = true;
            this.orientationInitialized = false;
            this.framesToSkip = 2;
            if (this.rotationSensor != null) {
                this.sensorManager.registerListener(this.rotationVectorListener, this.rotationSensor, this.sensorDelay);
            }
            if (this.accelerometerSensor != null) {
                this.sensorManager.registerListener(this.accelerometerListener, this.accelerometerSensor, this.sensorDelay);
            }
            if (this.gravitySensor != null) {
                this.sensorManager.registerListener(this.gravityListener, this.gravitySensor, this.sensorDelay);
            }
            if (this.gyroscopeSensor != null) {
                this.sensorManager.registerListener(this.gyroscopeListener, this.gyroscopeSensor, this.sensorDelay);
            }
        }
    }

    @Override
    public final synchronized void stop() {
        // Listeners are unregistered only if started, but the flags are cleared and the native
        // peer is reset on every call, even before any start.
        if (this.started && this.sensorManager != null) {
            if (this.rotationSensor != null) {
                this.sensorManager.unregisterListener(this.rotationVectorListener);
            }
            if (this.accelerometerSensor != null) {
                this.sensorManager.unregisterListener(this.accelerometerListener);
            }
            if (this.gravitySensor != null) {
                this.sensorManager.unregisterListener(this.gravityListener);
            }
            if (this.gyroscopeSensor != null) {
                this.sensorManager.unregisterListener(this.gyroscopeListener);
            }
        }
        this.started = false;
        this.orientationInitialized = false;
        // HybridData.resetNative releases the native peer that initHybrid created.
        this.mHybridData.resetNative();
    }

    /**
     * Zeroes all three matrices and clears the offset, so the next rotation event rebuilds the
     * matrices and captures the roll again; DoNotStrip keeps the method from being stripped.
     */
    @DoNotStrip
    public synchronized void resetMatrix() {
        this.rotationOffsetDegrees = 0.0f;
        this.orientationInitialized = false;
        for (int i = 0; i < 16; i++) {
            this.viewMatrix[i] = 0.0f;
            this.rotationMatrix[i] = 0.0f;
            this.remappedMatrix[i] = 0.0f;
        }
    }

    final synchronized void onRotationVector(SensorEvent sensorEvent) {
        if (this.started) {
            // Only types 11 and 15 are handled, which are the two kinds findRotationSensor can
            // return.
            if (sensorEvent.sensor.getType() == 11 || sensorEvent.sensor.getType() == 15) {
                SensorManager.getRotationMatrixFromVector(this.rotationMatrix, sensorEvent.values);
                // The display rotation is read on every event, so turning the screen changes the
                // remapping at once.
                remapForDisplayRotation(this.windowManager.getDefaultDisplay().getRotation(), this.rotationMatrix, this.remappedMatrix);
                swapAxes(this.remappedMatrix, this.viewMatrix);
                // Roll (orientation[2]) is taken only from the first aligned matrix, before any
                // offset has been applied.
                if (!this.orientationInitialized) {
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(this.viewMatrix, orientation);
                    this.rotationOffsetDegrees = (float) Math.toDegrees((double) orientation[2]);
                    this.orientationInitialized = true;
                }
                // rotateM expects degrees, which is why the offset was converted; the matrix turns
                // about Y by the captured roll and is then inverted in place.
                Matrix.rotateM(this.viewMatrix, 0, this.rotationOffsetDegrees, 0.0f, 1.0f, 0.0f);
                Matrix.invertM(this.viewMatrix, 0, this.viewMatrix, 0);
                dispatchData();
            }
        }
    }

    final synchronized void onAccelerometer(SensorEvent sensorEvent) {
        if (!this.started) {
            return;
        }
        // Only copies the reading and timestamp; nothing is sent until the next rotation event
        // reaches dispatchData.
        if (sensorEvent.sensor.getType() == 1) {
            this.accelerometerValues[0] = sensorEvent.values[0];
            this.accelerometerValues[1] = sensorEvent.values[1];
            this.accelerometerValues[2] = sensorEvent.values[2];
            this.lastTimestamp = (double) sensorEvent.timestamp;
        }
    }

    final synchronized void onGravity(SensorEvent sensorEvent) {
        if (!this.started) {
            return;
        }
        if (sensorEvent.sensor.getType() == 9) {
            this.gravityValues[0] = sensorEvent.values[0];
            this.gravityValues[1] = sensorEvent.values[1];
            this.gravityValues[2] = sensorEvent.values[2];
            this.lastTimestamp = (double) sensorEvent.timestamp;
        }
    }

    final synchronized void onGyroscope(SensorEvent sensorEvent) {
        if (!this.started) {
            return;
        }
        if (sensorEvent.sensor.getType() == 4) {
            this.gyroscopeValues[0] = sensorEvent.values[0];
            this.gyroscopeValues[1] = sensorEvent.values[1];
            this.gyroscopeValues[2] = sensorEvent.values[2];
            this.lastTimestamp = (double) sensorEvent.timestamp;
        }
    }

    private synchronized void dispatchData() {
        // Example: after start framesToSkip is 2, so the first two rotation events only decrement
        // it and the third is the first passed to setData.
        if (this.framesToSkip > 0) {
            this.framesToSkip--;
        } else {
            setData(this.viewMatrix, this.accelerometerValues, this.gravityValues, this.gyroscopeValues, this.lastTimestamp);
        }
    }

    private Sensor findRotationSensor() {
        // Prefers type 15, the game rotation vector, and falls back to type 11, the rotation
        // vector; the result may still be null.
        Sensor defaultSensor = this.sensorManager.getDefaultSensor(15);
        return defaultSensor == null ? this.sensorManager.getDefaultSensor(11) : defaultSensor;
    }

    private native HybridData initHybrid();

    /**
     * Implemented natively; here it is called only from dispatchData while this object's lock is
     * held.
     */
    public native void setData(float[] viewMatrix, float[] accelerometer, float[] gravity, float[] gyroscope, double timestamp);
}
