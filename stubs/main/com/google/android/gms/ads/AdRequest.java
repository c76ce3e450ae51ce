// Stand-in for the Google Mobile Ads request: it carries the location it was built with.
package com.google.android.gms.ads;

import android.location.Location;

public class AdRequest {

    Location location;

    public static class Builder {

        private Location location;

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            AdRequest request = new AdRequest();
            request.location = location;
            return request;
        }
    }
}
