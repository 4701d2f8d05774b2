/*
 * Carries one comic record and its nested tags between screens as a Parcelable. writeToParcel
 * writes seven scalar fields, then the tag list, then latest. The Parcel constructor reads them
 * back in exactly that order.
 */
package com.example.aoedm.DataClass

import android.os.Parcel
import android.os.Parcelable

/**
 * One comic as the list, search, tag and favourite endpoints send it. Parcel read order in the
 * Parcel constructor must match the write order in writeToParcel, field by field.
 */
data class ComicItem(
    val id: Int,
    val classid: Int,
    val title: String,
    val picnum: Int,
    val views: Int,
    val free: Int,
    val fend: Int,
    val tags: List<Tag>,
    val latest: Int = 0
) : Parcelable {

    data class Tag(
        val id: Int,
        val name: String
    ) : Parcelable {

        /**
         * Reads id then name, matching writeToParcel; a null name throws.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Tag> {
            override fun createFromParcel(parcel: Parcel): Tag = Tag(parcel)
            override fun newArray(size: Int): Array<Tag?> = arrayOfNulls(size)
        }
    }

    /**
     * The tag list sits between fend and latest in both directions, and moving either read would
     * shift every value after it. A null title becomes an empty string and a null list an empty
     * list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createTypedArrayList(Tag.CREATOR) ?: emptyList(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(classid)
        parcel.writeString(title)
        parcel.writeInt(picnum)
        parcel.writeInt(views)
        parcel.writeInt(free)
        parcel.writeInt(fend)
        parcel.writeTypedList(tags)
        // latest is written even when it holds its default of 0, so the reader can always consume
        // the trailing int.
        parcel.writeInt(latest)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ComicItem> {
        override fun createFromParcel(parcel: Parcel): ComicItem = ComicItem(parcel)
        override fun newArray(size: Int): Array<ComicItem?> = arrayOfNulls(size)
    }
}
