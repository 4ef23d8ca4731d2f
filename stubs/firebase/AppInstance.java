// Stand-in for FirebaseApp: the one, default app, with data collection on (Firebase's default).
package firebase;

public class AppInstance {
    public boolean isDefaultInstance() {
        return true;
    }

    public boolean isDataCollectionDefaultEnabled() {
        return true;
    }
}
