/*
 * Carries a promotion page's share link, title and picture between screens as a Parcelable,
 * writing and reading the three strings in one fixed order.
 */
package com.letv.alliance.android.client.web.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a home promotion page shares: its own link, title and picture.
 */
public class HomeActShare implements Parcelable {
    public String url;
    public String title;
    public String imageUrl;

    public HomeActShare() {
    }

    /**
     * Reads in the order writeToParcel writes; reordering either side swaps the fields.
     */
    protected HomeActShare(Parcel in) {
        url = in.readString();
        title = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        // Nothing inside is a file descriptor, so this is 0.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single objects and arrays.
     */
    public static final Creator<HomeActShare> CREATOR = new Creator<HomeActShare>() {
        @Override
        public HomeActShare createFromParcel(Parcel in) {
            return new HomeActShare(in);
        }

        @Override
        public HomeActShare[] newArray(int size) {
            return new HomeActShare[size];
        }
    };
}
