// Stand-in for Firebase's DataCollectionDefaultChange event.
package firebase;

public class DataCollectionChange {
}
