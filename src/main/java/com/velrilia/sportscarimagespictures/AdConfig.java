/*
 * Turns one comma-separated line into ad settings: six whole numbers, then a network name and a
 * placement id. Every field has all its spaces stripped first, and too few fields or a bad number
 * leaves every setting at zero or empty.
 */
package com.velrilia.sportscarimagespictures;

public class AdConfig {
    long threshold;
    long interval;
    long rollLimit;
    long maxDailyShows;
    long maxDailyClicks;
    long surveyId;
    String networkName;
    String placementId;

    /**
     * True exactly when Long.parseLong accepts the string, so an empty string, a decimal point or
     * a value outside the long range gives false, while a signed value such as "-3" gives true.
     */
    public boolean isNumeric(String str)
    {
        try
        {
            Long.parseLong(str);
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }

    // Parses a comma-separated ad configuration line; falls back to zero/empty values when it is incomplete or a number field is not a number.
    public AdConfig(String adInfo) {

        String[] allParams = adInfo.split(",");

        // Eight fields are needed; any fields past the eighth are ignored.
        if (allParams.length > 7) {

            if (isNumeric(allParams[0].replace(" ", "")) &&
                    isNumeric(allParams[1].replace(" ", "")) &&
                    isNumeric(allParams[2].replace(" ", "")) &&
                    isNumeric(allParams[3].replace(" ", "")) &&
                    isNumeric(allParams[4].replace(" ", "")) &&
                    isNumeric(allParams[5].replace(" ", ""))
               ) {

                this.threshold = Long.parseLong(allParams[0].replace(" ", ""));
                this.interval = Long.parseLong(allParams[1].replace(" ", ""));
                this.rollLimit = Long.parseLong(allParams[2].replace(" ", ""));

                this.maxDailyShows = Long.parseLong(allParams[3].replace(" ", ""));
                this.maxDailyClicks = Long.parseLong(allParams[4].replace(" ", ""));
                // The click cap is raised to at least 1 only on this branch; the fallback branches
                // leave it at 0. Example: "3, 2, 5, 10, 0, 0, Unity, 1 0" gives threshold 3,
                // interval 2, roll limit 5, show cap 10, click cap 1, survey 0, network "unity"
                // and placement "10".
                if (maxDailyClicks < 1) maxDailyClicks = 1;
                this.surveyId = Long.parseLong(allParams[5].replace(" ", ""));
                this.networkName = allParams[6].replace(" ", "").toLowerCase();
                this.placementId = allParams[7].replace(" ", "");
            }
            else {
                this.threshold = 0;
                this.interval = 0;
                this.rollLimit = 0;

                this.maxDailyShows = 0;
                this.maxDailyClicks = 0;
                this.surveyId = 0;
                this.networkName = "";
                this.placementId = "";
            }
        }
        else {
            this.threshold = 0;
            this.interval = 0;
            this.rollLimit = 0;

            this.maxDailyShows = 0;
            this.maxDailyClicks = 0;
            this.surveyId = 0;
            this.networkName = "";
            this.placementId = "";
        }

    }
}
