package watermark.diyalotech.com.watermarkadmin.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The type Zone ward dto.
 */
public class ZoneWardDTO {

    /**
     * Gson binds JSON keys through these names. Renaming a field is harmless, but changing a
     * quoted key breaks the mapping.
     */
    @SerializedName("code")
    private String mCode;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("zones")
    private ArrayList<Zone> mZones;

    /**
     * Wards reuse the Zone type since both are id/name pairs. Either list is null when its key is
     * missing from the response.
     */
    @SerializedName("wards")
    private ArrayList<Zone> mWards;

    /**
     * Gets m code.
     *
     * @return the m code
     */
    public String getmCode() {
        return mCode;
    }

    /**
     * Gets m message.
     *
     * @return the m message
     */
    public String getmMessage() {
        return mMessage;
    }

    /**
     * Gets m zones.
     *
     * @return the m zones
     */
    public ArrayList<Zone> getmZones() {
        // This returns the live list, so changes made by callers show up in this object.
        return mZones;
    }

    /**
     * Gets m wards.
     *
     * @return the m wards
     */
    public ArrayList<Zone> getmWards() {
        return mWards;
    }

    /**
     * The type Zone.
     */
    public static class Zone implements Parcelable{

        /**
         * Instantiates a new Zone.
         */
        public Zone(){

        }

        int id;
        String name;

        /**
         * Gets id.
         *
         * @return the id
         */
        public int getId() {
            return id;
        }

        /**
         * Gets name.
         *
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * Instantiates a new Zone.
         *
         * @param in the in
         */
// Parcelling part
        Zone(Parcel in){
            // Reads must follow the write order in writeToParcel, int then string, or the values
            // come back shifted.
            id = in.readInt();
            name = in.readString();
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.id);
            parcel.writeString(this.name);
        }

        /**
         * The constant CREATOR.
         */
        public static final Parcelable.Creator<Zone> CREATOR = new Parcelable.Creator<Zone>() {
            @Override
            public Zone createFromParcel(Parcel in) {
                return new Zone(in);
            }

            @Override
            public Zone[] newArray(int size) {
                return new Zone[size];
            }
        };


    }
}
