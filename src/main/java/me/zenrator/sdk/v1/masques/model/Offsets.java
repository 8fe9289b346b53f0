/*
 * Pairs a name with an array of doubles; the setter stores the caller's array itself and the
 * getter hands that same array back.
 */
package me.zenrator.sdk.v1.masques.model;

public class Offsets {
    private String name;
    private double[] data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double[] getData() {
        return data;
    }

    public void setData(double[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Offsets{" +
                "name='" + name + '\'' +
                ", data=" + data +
                '}';
    }
}
