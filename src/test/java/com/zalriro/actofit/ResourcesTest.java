/*
 * Runs under Robolectric to compare the text behind the app's connect_timeout id with the text
 * behind the BLE library's id of the same name. If the texts differ, the assertion fails.
 */
package com.zalriro.actofit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /** The blelibrary's fixed string ids must resolve to the app's strings. */
    @Test
    public void fixedIdsResolve() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connect_timeout),
                RuntimeEnvironment.getApplication().getString(com.xx.blelibrary.R.string.connect_timeout));
    }
}
