/*
 * Property adapter exposing an ImageView's image matrix as a readable and writable Matrix value.
 */
package com.prisalin.agentapp2;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

public class ImageMatrixProperty extends Property<ImageView, Matrix> {
    private final Matrix matrix = new Matrix();

    public ImageMatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
    }

    @Override
    public Matrix get(ImageView view) {
        // Copies into one shared Matrix and returns it, so each get overwrites what the previous
        // get returned.
        matrix.set(view.getImageMatrix());
        return matrix;
    }

    @Override
    public void set(ImageView view, Matrix matrix) {
        view.setImageMatrix(matrix);
    }
}
