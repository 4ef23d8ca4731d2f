// Stand-in for Firebase's DataCollectionDefaultChange event.
package com.google.firebase;

public class DataCollectionDefaultChange {
}
