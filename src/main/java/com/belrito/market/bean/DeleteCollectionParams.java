/*
 * Parameters for removing one collected item: a package-private id plus a public position and
 * index.
 */
package com.belrito.market.bean;

public class DeleteCollectionParams {

    long id;
    public int position;
    public int positionIndex;

    public DeleteCollectionParams(long id, int position, int positionIndex) {
        this.id = id;
        this.position = position;
        this.positionIndex = positionIndex;
    }
}
