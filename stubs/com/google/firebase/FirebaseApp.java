// Stand-in for FirebaseApp: the one, default app, with data collection on (Firebase's default).
package com.google.firebase;

public class FirebaseApp {
    public boolean isDefaultApp() {
        return true;
    }

    public boolean isDataCollectionDefaultEnabled() {
        return true;
    }
}
