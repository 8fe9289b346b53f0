/*
 * Connects a script engine to the effect's tracking and render state. initScene registers this
 * object with JSMaskSingleton; if the engine restarts, it clears the render data and calls the
 * script's init before initScene. The js-prefixed methods read the head matrix and face landmarks
 * from ScriptData, create shapes under string ids in the shared shapes map, and attach animation
 * scripts under the same ids in the animations map. Animations that report back to this object are
 * forwarded to the script as onEvent("animationEnd", name). destroyScene calls the script's
 * destroyScene, stops the engine and releases the sound player this class owns.
 */
package me.zenrator.sdk.v1.javascript.impl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.opengl.Matrix;

import java.util.List;
import java.util.Map;

import me.zenrator.sdk.v1.gl.render.ModelTransform;
import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.gl.material.Material;
import me.zenrator.sdk.v1.graphics.material.MaterialFactory;
import me.zenrator.sdk.v1.gl.mesh.MeshLoader2;
import me.zenrator.sdk.v1.graphics.texture.AssetTexture;
import me.zenrator.sdk.v1.graphics.texture.TextureDataProvider;
import me.zenrator.sdk.v1.tracking.face.FaceData;
import me.zenrator.sdk.v1.effect.script.EffectScript;
import me.zenrator.sdk.v1.effect.notification.NotificationType;
import me.zenrator.sdk.v1.effect.data.EffectMetadata;
import me.zenrator.sdk.v1.effect.data.RenderData;
import me.zenrator.sdk.v1.effect.data.ScriptData;
import me.zenrator.sdk.v1.javascript.base.JSEngine;
import me.zenrator.sdk.v1.javascript.base.JSEngineHost;
import me.zenrator.sdk.v1.javascript.base.JSMaskSingleton;
import me.zenrator.sdk.v1.shape.animation.BaseAnimationScript;
import me.zenrator.sdk.v1.shape.animation.FadeAnimationScript;
import me.zenrator.sdk.v1.shape.animation.FollowAnimationScript2D;
import me.zenrator.sdk.v1.shape.animation.MoveToAnimationScript2D;
import me.zenrator.sdk.v1.shape.animation.RotateToAnimationScript;
import me.zenrator.sdk.v1.shape.container.ShapeContainer;
import me.zenrator.sdk.v1.shape.face.LightFaceShape;
import me.zenrator.sdk.v1.shape.rendershape.BaseRenderShape;
import me.zenrator.sdk.v1.shape.rendershape.MeshShape;
import me.zenrator.sdk.v1.shape.rendershape.Plane;
import me.zenrator.sdk.v1.shape.rendershape.TextureSquare;

public class DefaultEffectScript implements EffectScript
{
	final EffectMetadata mMetadata;
	final private RenderData mRenderData;
	final private ScriptData mScriptData;
	final private JSEngineHost mJsEngineHost;
	
	/**
	 * Anonymous provider that reads mMetadata on every call, so asset textures resolve against the
	 * metadata's current asset flag, base path and context rather than values captured at
	 * construction.
	 */
	final private TextureDataProvider mAssetTextureDataProvider;
	
	//Media player for script sounds
	private MediaPlayer mPlayer;
		
	/**
	 * Only stores references and builds the texture provider; no engine is created here, that
	 * happens in startJSEngineWithScripts or through the host.
	 */
	public DefaultEffectScript(final RenderData renderData, final ScriptData scriptData, final EffectMetadata metadata, final JSEngineHost jsEngineHost)
	{
		mScriptData = scriptData;
		mRenderData = renderData;
		mMetadata = metadata;
		mJsEngineHost = jsEngineHost;
		
		mAssetTextureDataProvider = new TextureDataProvider() {
			
			@Override
			public boolean getIsAsset()
			{
				return mMetadata.getIsAsset();
			}
			
			@Override
			public String getBaseFolder()
			{
				return mMetadata.getBasePath();
			}

			@Override
			public Context getContext()
			{
				return mMetadata.getContext();
			};
		};
	}

	@Override
	public void initScene()
	{
		JSMaskSingleton.getInstance().setCurrentMask(this);
		
		JSEngine engine = getJSEngine();
		if(engine != null)
		{
			// On a restart the old scene's render data is cleared and the script's init runs again
			// before initScene, so init always precedes initScene on a fresh engine.
			if(engine.restartIfNeeded())
			{
				getRenderData().clear();
				
				engine.callVoidFunction("init");
			}
			
			engine.callVoidFunction("initScene");
		}
	}

	@Override
	public void destroyScene()
	{
		JSEngine engine = getJSEngine();
		if(engine != null)
		{
			// The script's destroyScene runs before stop so it still executes on a live engine.
			engine.callVoidFunction("destroyScene");
			engine.stop();
		}

		// Runs even when there is no engine, so the player is freed in every case.
		releaseMediaPlayer();
	}
	
	private JSEngine getJSEngine()
	{
		return mJsEngineHost.getJSEngine();
	}

	public void jsDisableNotifications()
	{
		getMetadata().setNotificationType(NotificationType.NONE);
		getScriptData().setShowNotification(false);
	}
	
	/**
	 * Unrecognized names, including null, map to NONE, but setShowNotification(true) is still
	 * applied, unlike jsDisableNotifications, which sets it to false.
	 */
	public void jsShowNotification(final String notification)
	{
		NotificationType notificationType = NotificationType.NONE;
		
		if("open_mouth".equals(notification))
		{
			notificationType = NotificationType.OPEN_MOUTH;
		}
		else if("two_faces".equals(notification))
		{
			notificationType = NotificationType.SECOND_FACE;
		}
		else if("give_kiss".equals(notification))
		{
			notificationType = NotificationType.GIVE_A_KISS;
		}
		else if("shake_head".equals(notification))
		{
			notificationType = NotificationType.SHAKE_HEAD;
		}

		getMetadata().setNotificationType(notificationType);
		getScriptData().setShowNotification(true);
	}
	
	/**
	 * Uses pause rather than stop, so the player stays prepared and jsPlaySound can restart it
	 * with seekTo(0).
	 */
	public void jsStopAllSounds()
	{
		if(mPlayer != null && mPlayer.isPlaying())
		{
			mPlayer.pause();
		}
	}
	
	public void jsPlaySound()
	{
		// Any exception, including one from a player that was never created, is caught and
		// printed, so a script call cannot propagate it.
		try
		{
			jsStopAllSounds();

			mPlayer.seekTo(0);
			mPlayer.start();
		}
		catch(final Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Landmarks are stored three floats per point, so point i occupies indices i*3 to i*3+2.
	 */
	public float[] jsGetEyePosition(final String eyeName)
	{
		FaceData vo = getLastFaceVO();
		
		if(vo != null)
		{
			float[] p = vo.landmarks;
			float[] result = new float[3];
			
			// average of four landmarks around the eye
			if("left".equals(eyeName))
			{
				result[0] = (p[37*3 + 0] + p[38*3 + 0] + p[40*3 + 0] + p[41*3 + 0]) / 4;
				result[1] = (p[37*3 + 1] + p[38*3 + 1] + p[40*3 + 1] + p[41*3 + 1]) / 4;
				result[2] = (p[37*3 + 2] + p[38*3 + 2] + p[40*3 + 2] + p[41*3 + 2]) / 4;
			}
			else if("right".equals(eyeName))
			{
				result[0] = (p[43*3 + 0] + p[44*3 + 0] + p[46*3 + 0] + p[47*3 + 0]) / 4;
				result[1] = (p[43*3 + 1] + p[44*3 + 1] + p[46*3 + 1] + p[47*3 + 1]) / 4;
				result[2] = (p[43*3 + 2] + p[44*3 + 2] + p[46*3 + 2] + p[47*3 + 2]) / 4;
			}
			
			// An eyeName other than "left" or "right" returns {0,0,0}, not null; null means no
			// face data.
			return result;
		}
		
		return null;
	}
	
	public float jsGetMouthOpenState()
	{
		FaceData vo = getLastFaceVO();
		
		if(vo != null)
		{
			// Ratio of the 3D distance between points 62 and 66 to the distance between 60 and 64.
			// For example, distances 5 and 20 give 0.25. A zero denominator yields Infinity or NaN
			// under float division.
			final float up = calculateLandmarksDistance3D(vo, 62, 66);
			final float down = calculateLandmarksDistance3D(vo, 60, 64);

			float visibleGap = up / down;
			
			return visibleGap;
		}
		
		return 0.0f;
	}
	
	/**
	 * Static scratch buffer for the inverted head matrix, shared by all instances and overwritten
	 * on each layerGlobal-to-head0 call.
	 */
	private static float[] workMatrix = new float[16];
	
	/**
	 * Only head0 to layerGlobal and the reverse are supported. Any other pair, or a missing head
	 * matrix, returns {0,0,0}.
	 */
	public float[] jsTransformPoint(final String fromLayer, final String toLayer, final float ax, final float ay, final float az)
	{
		float bx = 0.0f;
		float by = 0.0f;
		float bz = 0.0f;
		
		final float[] result = new float[3];
		final float[] headMatrix = getHeadMatrix();
		
		boolean success = false;
		if("head0".equals(fromLayer))
		{
			if(headMatrix != null && "layerGlobal".equals(toLayer))
			{
				// Applies the column-major 4x4 head matrix to the point with w = 1. For example,
				// with a pure translation of (1,2,3) in elements 12 to 14, the point (0,0,0) maps
				// to (1,2,3).
				bx = headMatrix[0]*ax + headMatrix[4]*ay + headMatrix[8]*az + headMatrix[12];
				by = headMatrix[1]*ax + headMatrix[5]*ay + headMatrix[9]*az + headMatrix[13];
				bz = headMatrix[2]*ax + headMatrix[6]*ay + headMatrix[10]*az + headMatrix[14];
				
				success = true;
			}
		}
		else if("layerGlobal".equals(fromLayer))
		{
			if(headMatrix != null && "head0".equals(toLayer))
			{
				// The inverse maps global coordinates back into head space. The invertM result
				// flag is not checked, so the contents of workMatrix after a singular matrix are
				// used as they are.
				Matrix.invertM(workMatrix, 0, headMatrix, 0);
				
				bx = workMatrix[0] *ax + workMatrix[4] *ay + workMatrix[8] *az + workMatrix[12];
				by = workMatrix[1] *ax + workMatrix[5] *ay + workMatrix[9] *az + workMatrix[13];
				bz = workMatrix[2] *ax + workMatrix[6] *ay + workMatrix[10]*az + workMatrix[14];
				
				success = true;
			}
		}

		if(success)
		{
			result[0] = bx;
			result[1] = by;
			result[2] = bz;  
		}
		
		return result;
	}
	
	/**
	 * Rebuilds the transform from identity on each call, so earlier transforms do not accumulate.
	 * The order is translate, rotate about X then Y then Z, scale, and finally multiply by the
	 * head matrix. Each of position, rotation and scale may be null and is then skipped.
	 */
	public void jsStickObjectToFaceAndTransform3(final String id, final float[] position, final float[] rotation, final float[] scale)
	{
		BaseRenderShape obj = getShapes().get(id);
		final float[] headMatrix = getHeadMatrix();
		
		if(obj != null && headMatrix != null)
		{
			ModelTransform transform = obj.getModelTransform();
			transform.setIdentity();
			
			if(position != null)
			{
				transform.translate(position[0], position[1], position[2]);
			}
			
			if(rotation != null)
			{
				// radians to degrees
				transform.rotate(rotation[0] * (180.0f/(float)Math.PI), 1.0f, 0.0f, 0.0f);
				transform.rotate(rotation[1] * (180.0f/(float)Math.PI), 0.0f, 1.0f, 0.0f);
				transform.rotate(rotation[2] * (180.0f/(float)Math.PI), 0.0f, 0.0f, 1.0f);
			}
			
			if(scale != null)
			{
				transform.scale(scale[0], scale[1], scale[2]);
			}
			
			transform.multiply(headMatrix);
		}	
	}
	
	/**
	 * Same as the previous overload, except the translation starts at landmark face0 (stride 3)
	 * and position, if given, is added as an offset. Requires face data as well as the head matrix
	 * and shape.
	 */
	public void jsStickObjectToFaceAndTransform3(final String id, final int face0, final float[] position, final float[] rotation, final float[] scale)
	{
		BaseRenderShape obj = getShapes().get(id);
		final float[] headMatrix = getHeadMatrix();
		final FaceData fvo = getLastFaceVO();
	
		if(obj != null && headMatrix != null && fvo != null)
		{
			ModelTransform transform = obj.getModelTransform();
			transform.setIdentity();
			
			final float positionX = fvo.landmarks[3*face0 + 0];
			final float positionY = fvo.landmarks[3*face0 + 1];
			final float positionZ = fvo.landmarks[3*face0 + 2];
			
			if(position != null)
			{
				transform.translate(positionX + position[0], positionY + position[1], positionZ + position[2]);
			}
			else
			{
				transform.translate(positionX, positionY, positionZ);
			}
			
			if(rotation != null)
			{
				// radians to degrees
				transform.rotate(rotation[0] * (180.0f/(float)Math.PI), 1.0f, 0.0f, 0.0f);
				transform.rotate(rotation[1] * (180.0f/(float)Math.PI), 0.0f, 1.0f, 0.0f);
				transform.rotate(rotation[2] * (180.0f/(float)Math.PI), 0.0f, 0.0f, 1.0f);
			}
			
			if(scale != null)
			{
				transform.scale(scale[0], scale[1], scale[2]);
			}
			
			transform.multiply(headMatrix);
		}	
	}
	
	/**
	 * Uniform scale with an offset, then combined with the head matrix; nothing happens when the
	 * shape id is unknown or no head matrix exists.
	 */
	public void jsStickObjectToFaceAndTransform(final String id, final float scale, final float ox, final float oy, final float oz)
	{
		BaseRenderShape obj = getShapes().get(id);
		float[] headMatrix = getHeadMatrix(); 
		
		if(obj != null && headMatrix != null)
		{
			ModelTransform transform = obj.getModelTransform();
			transform.setIdentity();
			transform.translate(ox, oy, oz);
			transform.scale(scale, scale, scale);
			transform.multiply(headMatrix);
		}
	}

	public void jsStickObjectToPointOnFace3D(final String id, final int faceIndexReference, final float scale, final float ox, final float oy, final float oz)
	{
		final BaseRenderShape obj = getShapes().get(id);
		final float[] headMatrix = getHeadMatrix(); 
		final FaceData fvo = getLastFaceVO();
		
		if(obj != null && headMatrix != null && fvo != null)
		{
			ModelTransform transform = obj.getModelTransform();
			transform.setIdentity();
			// The object is placed at landmark faceIndexReference plus the offset, in the same
			// space as the landmarks, before scaling and the head matrix are applied.
			transform.translate(fvo.landmarks[faceIndexReference*3 + 0] + ox, fvo.landmarks[faceIndexReference*3 + 1] + oy, fvo.landmarks[faceIndexReference*3 + 2] + oz);
			transform.scale(scale, scale, scale);
			transform.multiply(headMatrix);
		}	
	}

	public void jsStickObjectToPointOnFace2D(final String id, final int faceIndexReference)
	{
		jsStickObjectToPointOnFace2D(id, faceIndexReference, 0.0f, 0.0f);
	}
	
	/**
	 * Only TextureSquare shapes are handled; other shape types are ignored. Following is done by a
	 * started FollowAnimationScript2D, which replaces any animation already stored under the same
	 * id.
	 */
	public void jsStickObjectToPointOnFace2D(final String id, final int faceIndexReference, final float ox, final float oy)
	{
		BaseRenderShape rawShape = getShapes().get(id);
		
		if(rawShape != null && rawShape instanceof TextureSquare)
		{
			TextureSquare square = (TextureSquare)rawShape;
			
			FollowAnimationScript2D animationScript = new FollowAnimationScript2D(square, id, faceIndexReference, ox, oy);
			animationScript.start();
			getAnimations().put(id, animationScript);
		}
	}
	
	public void jsCreateFace(final String faceId)
	{
	}
	
	/**
	 * Offsets accumulate, so two calls with ox = 0.1 move the texture by 0.2 in total. Only
	 * LightFaceShape objects are affected.
	 */
	public void jsMoveLightTexture(final String id, final float ox, final float oy)
	{
		BaseRenderShape obj = jsGetObjectById(id); 
		
		if(obj != null)
		{
			if(obj instanceof LightFaceShape)
			{
				((LightFaceShape)obj).offsetX += ox;
				((LightFaceShape)obj).offsetY += oy;
			}
		}
	}

	/**
	 * Ids without a shape are skipped. If the layer does not exist, nothing is added.
	 */
	public void jsAddObjectsToLayer(final String layerId, final List<String> objectIdList)
	{
		ShapeContainer layer = getRenderData().getLayer(layerId);
		
		if(layer != null)
		{
			for(String objectId : objectIdList)
			{
				BaseRenderShape raw = getShapes().get(objectId);
				
				if(raw != null)
				{
					layer.addChild(raw);
				}
			}
		}
	}
	
	public void jsRemoveObjectsFromLayer(final String layerId, final List<String> objectIdList)
	{
		final ShapeContainer layer = getRenderData().getLayer(layerId);
		
		if(layer != null)
		{
			for(String objectId : objectIdList)
			{
				BaseRenderShape raw = getShapes().get(objectId);
				
				if(raw != null)
				{
					layer.removeChild(raw);
				}
				
				// The shape and its animation are dropped from the maps even when the id had no
				// shape, but only if the layer exists.
				getShapes().remove(objectId);
				
				BaseAnimationScript animationScript = getAnimations().get(objectId);
				if(animationScript != null)
				{
					// Detaches the listener before the script is discarded, so it no longer
					// reports to its listener.
					animationScript.setListener(null);
				}
				
				getAnimations().remove(objectId);
			}
		}
	}

	/**
	 * The shape is only registered in the shapes map; it is not placed in any layer until
	 * jsAddObjectsToLayer is called. An existing id is overwritten.
	 */
	public void jsCreateTextureSquareObject(final String id, final String imagePath, final float scaleX, final float scaleY)
	{
		TextureSquare obj = new TextureSquare(getConfig());
		
		Material material = newAssetTextureMaterial(imagePath);
		obj.setMaterial(material);
		
		obj.setSize(scaleX, scaleY);
		
		getShapes().put(id, obj);
	}
	
	public void jsCreatePlane(final String objName, final String texturePath, final float scaleX, final float scaleY)
	{
		Plane obj = new Plane(getConfig(), scaleX, scaleY);
		Material material = newAssetTextureMaterial(texturePath);
		obj.setMaterial(material);
		
		obj.writeDepthBuffer = false;
		
		getShapes().put(objName, obj);
	}
	
	public void createMeshObject(final String id, final String obj_asset, final String texture, final boolean cullFace)
	{
		MeshShape obj = new MeshShape(getConfig());
		Material material = newAssetTextureMaterial(texture);
		// The face-culling flag is set on the material, so it applies to this mesh only.
		material.cullFace = cullFace;
		
		MeshLoader2 loader = new MeshLoader2(obj_asset, false);
		obj.setMeshLoader(loader);
		obj.setMaterial(material);
		
		getShapes().put(id, obj);
	}
	
	public void jsStartMotion2D(final String id, final long durationMS, final float x, final float y, final float finalX, final float finalY)
	{
		BaseRenderShape rawShape = getShapes().get(id);
		
		// Only TextureSquare shapes can move; this object is passed to the animation's
		// constructor, and the animation replaces any earlier one under the same id.
		if(rawShape != null && rawShape instanceof TextureSquare)
		{
			TextureSquare square = (TextureSquare) rawShape;
			
			MoveToAnimationScript2D animation = new MoveToAnimationScript2D(square, id, durationMS, x, y, finalX, finalY, this); 
			animation.start();
			
			getAnimations().put(id, animation);
		}
	}
	
	public void jsSetTransparency(final String id, final float opacity)
	{
		BaseRenderShape obj = jsGetObjectById(id);
		
		if(obj != null)
		{
			// The opacity is set directly on the material and is not clamped here.
			obj.getMaterial().setOpacity(opacity);
		}
	}

	public void jsStartMotion2DFromFacePoint(final String id, final long durationMS, final int faceIndexReference, final float ox, final float oy, final float finalX, final float finalY)
	{
		FaceData fvo = getLastFaceVO();
		
		// landmarks2D holds two floats per point, so valid indices are 0 to length/2 - 1. Anything
		// outside that range, or missing face data, does nothing.
		if(fvo != null && faceIndexReference >= 0 && faceIndexReference < (fvo.landmarks2D.length/2))
		{
			// face point pixel coordinates to normalized coordinates
			final float x = ((fvo.landmarks2D[faceIndexReference*2 + 0] + ox) ) / 480;
			// For example, a point at (240, 320) with zero offsets gives x = 240/480 = 0.5 and y =
			// (320 - 80)/480 = 0.5.
			final float y = ((fvo.landmarks2D[faceIndexReference*2 + 1] + oy) - 80) / 480;
		
			jsStartMotion2D(id, durationMS, x, y, finalX, finalY);
		}
	}
	
	public void jsStartRotation(final String id, final long durationMS, final float[] baseAxis, final float startAngle, final float endAngle, final float scale, final float[] origin, final boolean followFace)
	{
		BaseRenderShape rawShape = getShapes().get(id);
		
		// Only MeshShape objects rotate. Setting this object as listener makes onAnimationEnded
		// forward the end of the rotation to the script.
		if(rawShape != null && rawShape instanceof MeshShape)
		{
			RotateToAnimationScript  animation = new RotateToAnimationScript(rawShape, id);
			animation.setAxisAndAngles(baseAxis, startAngle, endAngle, durationMS);
			animation.setScale(scale);
			animation.setOrigin(origin);
			animation.setFollowsFace(followFace);
			animation.start();
			animation.setListener(this);
			
			getAnimations().put(id, animation);
		}
	}
		
	public void jsStartFadeAnimation(final String id, final long durationMS, final float startOpacity, final float endOpacity)
	{
		BaseRenderShape shape = getShapes().get(id);
		
		if(shape != null)
		{
			// No listener is set here, so onAnimationEnded is not invoked through this path when
			// the fade finishes.
			FadeAnimationScript animation = new FadeAnimationScript(shape, id);
			animation.setDurationAndOpacity(durationMS, startOpacity, endOpacity);
			animation.start();
			
			getAnimations().put(id, animation);
		}
	}
	
	public void jsSetObjectVisible(final String id, final boolean visible)
	{
		BaseRenderShape obj = jsGetObjectById(id);
		
		if(obj != null)
		{
			// Visibility is only applied to MeshShape; other shapes ignore the call.
			if(obj instanceof MeshShape)
			{
				((MeshShape)obj).setVisible(visible);
			}
		}
	}
	
	public void jsRemoveAllObjects()
	{
		for(final BaseRenderShape obj : getShapes().values())
		{
			// Each shape is taken out of the render data before the map is cleared, so nothing
			// registered stays drawn.
			getRenderData().removeShape(obj);
		}
		getShapes().clear();
		
		for(BaseAnimationScript animationScript : getAnimations().values())
		{
			// Listeners are cleared first so discarded animations stop calling back into this
			// object.
			animationScript.setListener(null);
		}
		getAnimations().clear();
	}
	
	public BaseRenderShape jsGetObjectById(final String id)
	{
		return getShapes().get(id);
	}
	
	//===========
	// Head data
	//===========
	
	public float[] jsGetHeadPosition()
	{
		float[] headMatrix = getHeadMatrix();
		if(headMatrix != null)
		{
			float[] result = new float[3];
			
			// In the column-major layout, elements 12 to 14 hold the translation.
			result[0] = headMatrix[3*4 + 0];
			result[1] = headMatrix[3*4 + 1];
			result[2] = headMatrix[3*4 + 2];
			
			return result;
		}
		
		return null;
	}
	
	public float[] jsGetHeadEulerAngles()
	{
		float[] headMatrix = getHeadMatrix();
		if(headMatrix != null)
		{
			float[] result = new float[3];
			
			// headMatrix[2] is the same element as [0*4+2]. Inside (-1, 1) the angles are
			// recovered with asin and atan2. For the identity matrix this gives atan2(0,1) = 0,
			// -asin(0) = 0 and atan2(0,1) = 0, all in radians.
			if(-1.0f < headMatrix[2] && headMatrix[2] < 1.0f)
			{
				result[0] = (float) Math.atan2(headMatrix[1*4 + 2], headMatrix[2*4 + 2]);
				result[1] = (float) -Math.asin(headMatrix[0*4 + 2]);
				result[2] = (float) Math.atan2(headMatrix[0*4 + 1], headMatrix[0*4 + 0]);
		    }
		    else
		    {
		    	result[0] = 0.0f;
		    	// At the limit the X angle is fixed at 0 and Y becomes plus or minus pi/2. For
		    	// example, an element value of -1 gives 0.5*pi.
		    	result[1] = (float) (0.5 * ((headMatrix[0*4 + 2] <= -1.0f) ? Math.PI : -Math.PI));
		    	result[2] = (float) Math.atan2(-headMatrix[1*4 + 0], headMatrix[1*4 + 1]);
		    }
			
			return result;
		}
		
		return null;
	}
	
	public float[] jsGetHeadScale()
	{
		float[] headMatrix = getHeadMatrix();
		if(headMatrix != null)
		{
			float[] result = new float[3];
			
			// Each scale is the length of one basis column. For example, a first column of (2,0,0)
			// gives an X scale of 2.
			result[0] = calculateLength(headMatrix[0*4 + 0], headMatrix[0*4 + 1], headMatrix[0*4 + 2]);
			result[1] = calculateLength(headMatrix[1*4 + 0], headMatrix[1*4 + 1], headMatrix[1*4 + 2]);
			result[2] = calculateLength(headMatrix[2*4 + 0], headMatrix[2*4 + 1], headMatrix[2*4 + 2]);

			return result;
		}
		
		return null;
	}
	
	public void jsSetVideoShaderParameter(final String uniformName, final float value)
	{
		// Sets a named float uniform on the video shape's material.
		getRenderData().getVideoShape().getMaterial().setUniform(uniformName, value);
	}
	
	//=========================	
	// Misc utility methods
	//=========================	

	private static float calculateLandmarksDistance3D(final FaceData fvo, final int index1, final int index2)
	{
		// Euclidean distance between two stride-3 landmarks. Indices are not bounds-checked.
		float dx = (fvo.landmarks[index1*3 + 0] - fvo.landmarks[index2*3 + 0]);
		float dy = (fvo.landmarks[index1*3 + 1] - fvo.landmarks[index2*3 + 1]);
		float dz = (fvo.landmarks[index1*3 + 2] - fvo.landmarks[index2*3 + 2]);		
		
		return calculateLength(dx, dy, dz);
	}
	
	private static float calculateLength(final float x, final float y, final float z)
	{
		return (float) Math.sqrt(x*x + y*y + z*z);
	}	

	@Override
	public void onAnimationEnded(final BaseRenderShape shapeBase, final BaseAnimationScript animationScript)
	{
		JSEngine engine = getJSEngine();
		// The script's onEvent receives the event name and the shape name the animation was
		// created with.
		if(animationScript != null && engine != null)
		{
			engine.callVoidFunction("onEvent", new Object[] {"animationEnd", animationScript.getShapeName()});
		}
	}
	
	@Override
	public void startJSEngineWithScripts(final String[] scripts)
	{
		// A null or empty script array creates no engine at all.
		final int length = scripts != null ? scripts.length : 0;
		if(length > 0)
		{
			// A new engine is created through the host, started with this object and the scripts,
			// and its init is called right away.
			JSEngine engine = mJsEngineHost.createNewJSEngine();
	    	engine.start(this, scripts);
			engine.callVoidFunction("init");
		}
	}
	
	private void initMediaPlayer(final String audioFile)
	{
		// Any previous player is released first, so this object holds at most one player.
		releaseMediaPlayer();
		
		try
		{
			mPlayer = new MediaPlayer();
			
			AssetFileDescriptor afd = getContext().getAssets().openFd(audioFile);
			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			
			// The descriptor is closed once setDataSource has been given its descriptor, offset
			// and length, and before prepare runs.
			afd.close();
			
			mPlayer.prepare();
			mPlayer.setVolume(1.0f, 1.0f);
			mPlayer.setLooping(false);
		}
		catch(final Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	private void releaseMediaPlayer()
	{
		try
		{
			if(mPlayer != null)
			{
				if(mPlayer.isPlaying())
				{
					mPlayer.stop();
				}
				
				mPlayer.release();
				
				// Nulling the reference makes later calls to this method and to jsStopAllSounds
				// no-ops.
				mPlayer = null;
			}
		}
		catch(final Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Wraps an asset texture that resolves its path through mAssetTextureDataProvider.
	 */
	private Material newAssetTextureMaterial(final String assetName)
	{
		return MaterialFactory.createTextureMaterial(newAssetTexture(assetName));
	}
	
	private AssetTexture newAssetTexture(final String assetName)
	{
		return new AssetTexture(mAssetTextureDataProvider, assetName);
	}	
	
	//=========================	
	// Data accessors
	//=========================

	private ScriptData getScriptData()
	{
		return mScriptData;
	}
	
	private RenderData getRenderData()
	{
		return mRenderData;
	}
	
	private EffectMetadata getMetadata()
	{
		return mMetadata;
	}
	
	private float[] getHeadMatrix()
	{
		return getScriptData().getHeadMatrix();
	}
	
	private FaceData getLastFaceVO()
	{
		return getScriptData().getLastFace();
	}
	
	/**
	 * Shapes and animations live in ScriptData and share the same string ids. Several methods
	 * depend on that pairing when they remove or replace entries.
	 */
	protected Map<String, BaseRenderShape> getShapes()
	{
		return getScriptData().getShapes();
	}
	
	protected Map<String, BaseAnimationScript> getAnimations()
	{
		return getScriptData().getAnimations();
	}

	protected Context getContext()
	{
		return getMetadata().getContext();
	}
	
	protected RenderConfig getConfig()
	{
		return getMetadata().getConfig();
	}
	
	protected String getBaseFolder()
	{
		return getMetadata().getBasePath();
	}
	
	protected boolean getIsAsset()
	{
		return getMetadata().getIsAsset();
	}
}
