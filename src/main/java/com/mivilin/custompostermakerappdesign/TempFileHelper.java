package com.mivilin.custompostermakerappdesign;

import java.io.File;

/** Where the background crop writes its result: one file in the app's temporary folder. */
public class TempFileHelper {
    public static File getOutputFile() {
        return new File(System.getProperty("java.io.tmpdir"), "crop_output.png");
    }
}
