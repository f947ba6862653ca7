package com.nortafen.m2m.internal.data;

import o.b.b;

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
     * If a JSONException is thrown, the stack trace is printed and the partly built object is
     * still returned.
     */
    public b toJson()
    {
        b json = new b();
        try
        {
            b error = new b();
            error.z("error_code", code);
            error.B("error_message", message);
            json.B("error",error);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return json;
    }

}
