/*
 * Stores the fields of one result: a barcode string, the image width, height and rotation angle,
 * an error code and message, five timing values as doubles, and a list of LinesBean entries. Each
 * LinesBean pairs a text with a list of integers. Every member is a plain getter or setter with no
 * checks, so lines and poly stay null until they are set.
 */
package com.prisalin.agentapp2.function.in_warehouse.bean;

import java.util.List;

public class LinesResultBean {
    private String barcode;
    private double detection_time;
    private double direction_time;
    private String error_code;
    private String error_msg;
    private int height;
    /**
     * Null until setLines is called; toString prints it through LinesBean.toString, or as "null"
     * while it is unset.
     */
    private List<LinesBean> lines;
    private double recognition_time;
    private int rotate_angle;
    private double stamp_time;
    private double total_time;
    private int width;

    /**
     * One entry of the result: a text and its integer list poly, both null until set.
     */
    public static class LinesBean {
        /**
         * A flat list of integers; nothing here fixes how many values it holds or how they pair
         * up.
         */
        private List<Integer> poly;
        private String text;

        public List<Integer> getPoly() {
            return this.poly;
        }

        public String getText() {
            return this.text;
        }

        public void setPoly(List<Integer> poly) {
            this.poly = poly;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            // Prints the text in quotes followed by the integer list, for example
            // LinesBean{text='A1', poly=[0, 0, 10, 0]}.
            return "LinesBean{text='" + this.text + '\'' + ", poly=" + this.poly + '}';
        }
    }

    public String getBarcode() {
        return this.barcode;
    }

    public double getDetection_time() {
        return this.detection_time;
    }

    public double getDirection_time() {
        return this.direction_time;
    }

    public String getError_code() {
        return this.error_code;
    }

    public String getError_msg() {
        return this.error_msg;
    }

    public int getHeight() {
        return this.height;
    }

    public List<LinesBean> getLines() {
        return this.lines;
    }

    public double getRecognition_time() {
        return this.recognition_time;
    }

    public int getRotate_angle() {
        return this.rotate_angle;
    }

    public double getStamp_time() {
        return this.stamp_time;
    }

    public double getTotal_time() {
        return this.total_time;
    }

    public int getWidth() {
        return this.width;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setDetection_time(double detection_time) {
        this.detection_time = detection_time;
    }

    public void setDirection_time(double direction_time) {
        this.direction_time = direction_time;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLines(List<LinesBean> lines) {
        this.lines = lines;
    }

    public void setRecognition_time(double recognition_time) {
        this.recognition_time = recognition_time;
    }

    public void setRotate_angle(int rotate_angle) {
        this.rotate_angle = rotate_angle;
    }

    public void setStamp_time(double stamp_time) {
        this.stamp_time = stamp_time;
    }

    public void setTotal_time(double total_time) {
        this.total_time = total_time;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Lists every field except barcode, with lines last; doubles print in Java's default form,
        // so a timing that was never set shows as 0.0.
        return "LinesResultBean{detection_time=" + this.detection_time + ", direction_time=" + this.direction_time + ", error_code='" + this.error_code + '\'' + ", error_msg='" + this.error_msg + '\'' + ", height=" + this.height + ", recognition_time=" + this.recognition_time + ", rotate_angle=" + this.rotate_angle + ", stamp_time=" + this.stamp_time + ", total_time=" + this.total_time + ", width=" + this.width + ", lines=" + this.lines + '}';
    }
}
