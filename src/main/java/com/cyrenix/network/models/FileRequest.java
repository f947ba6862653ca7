package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of a file upload: the server path of the stored file.
 */
public class FileRequest extends BTGson {

    @SerializedName("path")
    @Expose
    public String path;

    public String getPath() {
        return notNull(path);
    }
}
