/*
 * Holds only a script name read from JSON and ignores every other key; the field has package
 * access, so classes in this package can read it directly.
 */
package me.zenrator.sdk.v1.masques.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Script {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Script{" +
                "mName='" + name + '\'' +
                '}';
    }
}
