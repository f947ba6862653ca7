package com.cyrenix.utils;

import static org.junit.Assert.assertEquals;

import com.cyrenix.consumer.R;

import org.junit.Test;

public class BTUtilsTest {

    /** Blank (null or whitespace only, however long) is "required"; under 8 characters is "short"; else 0. */
    @Test
    public void validatePasswordReportsRequiredThenShortElseZero() {
        assertEquals(R.string.error_field_required, BTUtils.validatePassword(null));
        assertEquals(R.string.error_field_required, BTUtils.validatePassword("        "));
        assertEquals(R.string.error_password_short, BTUtils.validatePassword("Secret1"));
        assertEquals(0, BTUtils.validatePassword("Secret12"));
    }
}
