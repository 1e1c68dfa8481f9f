/*
 * Checks that a ScreenConfig parsed from the stub server's config.json survives writeToParcel and
 * CREATOR.createFromParcel unchanged. It compares one deeply nested URL, then the whole object
 * re-serialized by Gson.
 */
package com.galdara.android;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.galdara.android.network.model.ScreenConfig;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class ScreenConfigTest {

    @Test
    public void keepsTheServedConfigThroughAParcel() throws Exception {
        Gson gson = new Gson();
        ScreenConfig served = gson.fromJson(Files.readString(Path.of("stubs/config.json")), ScreenConfig.class);
        Parcel parcel = Parcel.obtain();
        served.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at the end, so it is rewound to 0 for CREATOR to
        // read from the start.
        parcel.setDataPosition(0);
        ScreenConfig restored = ScreenConfig.CREATOR.createFromParcel(parcel);

        assertEquals("https://contactapp.example/account/profile", restored.getWebViewScreenConfig()
                .getLoginDetails().getDrawerMenuList().get(0).getSubMenuList().get(0).getUrl());
        // Comparing the Gson output checks every serialized field in one assertion.
        assertEquals(gson.toJson(served), gson.toJson(restored));
    }
}
