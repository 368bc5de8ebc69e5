// Stand-in for Address of Doctoror's Geocoder library, which no registry here serves:
// only what this project calls, written from its callers.
package com.doctoror.geocoder;

import android.os.Parcel;

public class Address {

    private final String mFormattedAddress;

    public Address(String formattedAddress) {
        mFormattedAddress = formattedAddress;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFormattedAddress);
    }
}
