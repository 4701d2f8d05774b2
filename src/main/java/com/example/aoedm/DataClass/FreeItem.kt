/*
 * Carries one item and its tags between Android components as a Parcelable. The Parcel constructor
 * must read fields in exactly the order that writeToParcel writes them, or later values land in
 * the wrong fields. Each CREATOR lets the framework rebuild instances and arrays. Tag has its own
 * parcel logic, and the outer item writes and reads its tag list through Tag.CREATOR.
 */
package com.example.aoedm.DataClass

import android.os.Parcel
import android.os.Parcelable

data class FreeItem(
    val id: Int,
    val title: String,
    val btitle: String,
    val fava: Int,
    val views: Int,
    val age: Int,
    val fend: Int,
    val tags: List<Tag>
) : Parcelable {

    data class Tag(
        val id: Int,
        val name: String
    ) : Parcelable {

        /**
         * A null name in the parcel makes this constructor throw, unlike the outer item's
         * empty-string fallback.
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
     * Null strings become empty and a missing tag list becomes empty, so reading never yields
     * nulls.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()?:"",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createTypedArrayList(Tag.CREATOR) ?: emptyList()
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(btitle)
        parcel.writeInt(fava)
        parcel.writeInt(views)
        parcel.writeInt(age)
        parcel.writeInt(fend)
        // Paired with createTypedArrayList(Tag.CREATOR) in the Parcel constructor.
        parcel.writeTypedList(tags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FreeItem> {
        override fun createFromParcel(parcel: Parcel): FreeItem = FreeItem(parcel)
        override fun newArray(size: Int): Array<FreeItem?> = arrayOfNulls(size)
    }
}
