/*
 * Response model for the list of chill streams. data.chillStreams holds one entry per stream, with
 * its id, name, logos, restriction flags, a blocked message and a scroll-back limit.
 * getHighResolutionLogo prefers the alternative logo named XSITE_HIGH_RESOLUTION_LOGO and
 * otherwise returns the plain logo.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class GetChillStreams extends FenroroBaseGson {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<ChillStreams> chillStreams;

        public ArrayList<ChillStreams> getChillStreams() {
            // Returns the list field itself rather than a copy, so any change a caller makes is
            // seen by every later caller.
            return chillStreams;
        }

        public static class ChillStreams {
            private long id;
            private String name;
            private String logo;
            private boolean loginRestricted;
            private boolean blocked;
            private String blockedMessage;
            private boolean castingRestricted;
            private ArrayList<AlternativeLogo> alternativeLogo;
            private int maxScrollBackMinutes;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public boolean isBlocked() {
                return blocked;
            }

            public String getBlockedMessage() {
                return blockedMessage;
            }

            public boolean isloginRestricted() {
                return loginRestricted;
            }

            public String getHighResolutionLogo() {
                // A null alternativeLogo is treated like an empty list. The first name match wins,
                // and its URL is returned even if that URL is null.
                if (alternativeLogo != null) {
                    for (AlternativeLogo logo : alternativeLogo) {
                        if (logo.getName().equals("XSITE_HIGH_RESOLUTION_LOGO")) {
                            return logo.getLogoUrl();
                        }
                    }
                }
                return getLogo();
            }

            public boolean isCastingRestricted() {
                return castingRestricted;
            }

            public int getMaxScrollBackMinutes() { // returned with the sign flipped
                // For example, a stored 120 comes back as -120, and 0 stays 0.
                return -maxScrollBackMinutes;
            }

            public static class AlternativeLogo {
                private String name;
                private String logoUrl;

                public String getName() {
                    return name;
                }

                public String getLogoUrl() {
                    return logoUrl;
                }
            }
        }
    }
}
