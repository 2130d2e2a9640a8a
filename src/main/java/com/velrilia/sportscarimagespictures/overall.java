/*
 * Holds the settings that the screens read after Gson parses the JSON stored under "libtool" in
 * the "ramprasad" preferences. Gson fills each field whose name matches a JSON key. Any field
 * whose key is absent keeps the Java default: null for strings and 0 for longs. The shown screens
 * read aniteja31, aniteja32, aniteja41, diseases, rashmil and oncology.
 */
package com.velrilia.sportscarimagespictures;

public class overall
{
                            public long orbit;
                            public long extent;
                            public String crypto;
                            public String oncology;
                            public long tickling;

                            /**
                             * southern compares this value with launchWallpapers plus launchSaves.
                             * When the key is missing it stays 0, so any positive sum passes that
                             * part of the test.
                             */
                            public long diseases;
                            public String rashmil;
                            public long bach;
                            public String aniteja41;
                            public String aniteja42;
                            public String aniteja31;
                            public String aniteja32;
                            public String aniteja21;
                            public String aniteja22;
                            public String aniteja11;
                            public String aniteja12;
                            public String coil;
}
