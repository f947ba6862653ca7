/*
 * Base type for the task kinds an action can carry. Each subclass reports its kind through
 * getType, using the TYPE_ constants, and a display string through getTitleOrText. valueOf builds
 * a new, unfilled subclass instance from a type string.
 */
package com.cyrenix.network.models;

public abstract class Mechanic extends BTGson {

    public static final String TYPE_QUESTION = "question";
    public static final String TYPE_CHECKIN = "checkin";
    public static final String TYPE_SURVEY = "survey";
    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_UPLOAD = "upload";
    public static final String TYPE_SELFIE = "selfie";
    public static final String TYPE_CONFLICT_RESOLUTION = "conflict-resolution";

    public abstract String getType();

    public abstract String getTitleOrText();

    /**
     * Maps both "question" and "conflict-resolution" to Question, so the returned class alone
     * cannot tell the two apart. "selfie" and unknown strings give null, and a null argument
     * throws NullPointerException from the String switch.
     */
    public static Mechanic valueOf(String type) {
        switch (type) {
            case TYPE_QUESTION:
            case TYPE_CONFLICT_RESOLUTION:
                return new Question();
            case TYPE_SURVEY:
                return new Survey();
            case TYPE_PHOTO:
                return new PhotoUpload();
            case TYPE_UPLOAD:
                return new FileUpload();
            default:
                // includes "checkin", which has no model here
                return null;
        }
    }

}
