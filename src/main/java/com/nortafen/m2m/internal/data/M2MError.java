/*
 * Carries an error code and message and renders them as JSON.
 */
package com.nortafen.m2m.internal.data;

import org.json.JSONObject;

import org.json.JSONException;

public class M2MError
{
    public int code;
    public String message;

    public M2MError(int code, String message)
    {
        this.code = code;
        this.message = message;
    }

    /**
     * Produces {"error":{"error_code":code,"error_message":message}}. A null message leaves out
     * its key, and a JSONException returns the object as built so far.
     */
    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try
        {
            JSONObject error = new JSONObject();
            error.put("error_code", code);
            error.put("error_message", message);
            json.put("error",error);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return json;
    }

}
