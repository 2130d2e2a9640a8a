/*
 * Plain holder of a public long and an overall reference.
 */
package com.velrilia.sportscarimagespictures;

public class vallarta {
    public long mess;
    public overall harmless;

    /**
     * Assigns nothing, so mess starts at 0 and harmless null.
     */
    public vallarta()
    {
    }
}
