// Stands in for Realm (in-memory, for this app's tests and start): names the Realm file; the data itself stays in memory.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {
    private static final String DEFAULT_REALM_NAME = "default.realm";

    private final File realmDirectory;
    private final String realmFileName;

    private RealmConfiguration(Builder builder) {
        this.realmDirectory = builder.directory;
        this.realmFileName = DEFAULT_REALM_NAME;
    }

    /** Configurations with the same path share one store, as they would share one file. */
    String getPath() {
        return new File(realmDirectory, realmFileName).getAbsolutePath();
    }

    public static class Builder {
        private File directory;

        public Builder() {
            Context context = Realm.applicationContext();
            this.directory = context != null ? context.getFilesDir() : new File(".");
        }

        /** An in-memory Realm starts empty in each process, so there is no older version to migrate. */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
