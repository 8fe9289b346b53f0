/*
 * Describes the "uploader_part" schema part, a single uploads_v2 table at version 1, with a lazily
 * created shared instance. FlashDatabase merges it with the other two parts into one file.
 */
package com.facebook.flash.service.database;

import com.facebook.database.supplier.DatabaseSchemaPart;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.collect.ImmutableList;

import javax.inject.Singleton;

@Singleton
public class UploaderPartDatabase extends DatabaseSchemaPart {
    private static volatile UploaderPartDatabase instance;

    public UploaderPartDatabase() {
        // Unlike the contacts and media manager parts, this class overrides no onUpgrade and
        // declares no migration steps.
        super("uploader_part", 1, ImmutableList.of(new UploadsV2Table()));
    }

    public static final UploaderPartDatabase getInstance(Injector2 $ul_injector) {
        if (instance == null) {
            synchronized (UploaderPartDatabase.class) {
                // A null result from ScopeGuard.enter skips creation and returns instance
                // unchanged.
                ScopeGuard $ul_sgd = ScopeGuard.enter(instance, $ul_injector);
                if ($ul_sgd != null) {
                    try {
                        $ul_injector.getApplicationInjector();
                        instance = new UploaderPartDatabase();
                    } finally {
                        $ul_sgd.exit();
                    }
                }
            }
        }
        return instance;
    }
}
