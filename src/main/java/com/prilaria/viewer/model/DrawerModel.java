/*
 * Holds one drawer entry as a label and an int image value, with public fields and plain getters
 * and setters that read and replace them.
 */
package com.prilaria.viewer.model;

public class DrawerModel {

    public String name_drawer;
    public int image_drawer;

    public DrawerModel(String name_drawer, int image_drawer) {
        this.name_drawer = name_drawer;
        this.image_drawer = image_drawer;
    }

    public int getImage_drawer() {
        return image_drawer;
    }

    public String getName_drawer() {
        return name_drawer;
    }

    public void setImage_drawer(int image_drawer) {
        this.image_drawer = image_drawer;
    }

    public void setName_drawer(String name_drawer) {
        this.name_drawer = name_drawer;
    }
}
