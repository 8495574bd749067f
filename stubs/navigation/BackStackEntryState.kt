// Stand-in for a navigation library's saved back-stack entry.
package navigation

import android.os.Parcel
import android.os.Parcelable

class BackStackEntryState(val id: String, val destinationId: Int) : Parcelable {
    override fun describeContents() = 0

    /**
     * Parcels only id and destinationId; the library's entry also writes its arguments and saved
     * state.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(destinationId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BackStackEntryState> {
            override fun createFromParcel(p: Parcel) =
                BackStackEntryState(p.readString()!!, p.readInt())

            override fun newArray(size: Int) = arrayOfNulls<BackStackEntryState>(size)
        }
    }
}
