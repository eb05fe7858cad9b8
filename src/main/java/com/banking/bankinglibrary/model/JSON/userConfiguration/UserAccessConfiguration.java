/*
 * Holds the users of a business profile as Gson reads them, with nested contact points for
 * password resets. User, Destinations and Destination are Parcelable, so a user can be handed to
 * another screen whole. Each Parcel constructor must read fields in exactly the order its
 * writeToParcel writes them, or values land in the wrong fields. DestinationId is not Parcelable,
 * so Destination flattens it to its string.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of a business profile and their access, as the user access screen lists them.
 */
public class UserAccessConfiguration {

    /**
     * Starts empty, so getUsers returns a list when the JSON has no users key.
     */
    @SerializedName("users")
    private List<User> users = new ArrayList<>();

    public List<User> getUsers() {
        return users;
    }

    /**
     * One user of the business profile. Parcelable, so it can be handed to the detail screen.
     */
    public static class User implements Parcelable {
        @SerializedName("userId")
        private String userId;
        @SerializedName("firstName")
        private String firstName;
        @SerializedName("lastName")
        private String lastName;
        /** Account state, for example "ACTIVE" or "LOCKED". */
        @SerializedName("status")
        private String status;
        /**
         * These are Boolean wrappers, so each is null when its key is absent, and unboxing one
         * then throws.
         */
        @SerializedName("admin")
        private Boolean admin;
        @SerializedName("pending")
        private Boolean pending;
        @SerializedName("access")
        private Boolean access;
        @SerializedName("locked")
        private Boolean locked;
        @SerializedName("destinations")
        private Destinations destinations;

        /**
         * Reads in the same order writeToParcel writes: four strings, four Boolean values, then
         * the Destinations parcelable.
         */
        protected User(Parcel in) {
            userId = in.readString();
            firstName = in.readString();
            lastName = in.readString();
            status = in.readString();
            // readValue restores null as null, so an unset flag stays null across the parcel trip
            // instead of turning false.
            admin = (Boolean) in.readValue(Boolean.class.getClassLoader());
            pending = (Boolean) in.readValue(Boolean.class.getClassLoader());
            access = (Boolean) in.readValue(Boolean.class.getClassLoader());
            locked = (Boolean) in.readValue(Boolean.class.getClassLoader());
            // Uses the Destinations class loader so the nested type can be found; a null
            // destinations value is read back as null.
            destinations = in.readParcelable(Destinations.class.getClassLoader());
        }

        public String getUserId() {
            return userId;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getStatus() {
            return status;
        }

        public Boolean isAdmin() {
            return admin;
        }

        public Boolean isPending() {
            return pending;
        }

        public Boolean isAccess() {
            return access;
        }

        public Boolean isLocked() {
            return locked;
        }

        /** True when the status is "ACTIVE" (any case). */
        public boolean isUserActive() {
            // Compares against the literal first, so a null status gives false rather than
            // throwing; "active" and "Active" both count.
            return "ACTIVE".equalsIgnoreCase(status);
        }

        /** True when the user is flagged locked or the status is "LOCKED" (any case). */
        public boolean isUserLocked() {
            // Either source is enough: locked null with status "locked" gives true, and locked
            // false with status "ACTIVE" gives false; Boolean.TRUE.equals keeps a null flag from
            // throwing.
            return Boolean.TRUE.equals(locked) || "LOCKED".equalsIgnoreCase(status);
        }

        public Destinations getDestinations() {
            return destinations;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(firstName);
            dest.writeString(lastName);
            dest.writeString(status);
            // writeValue tags each Boolean with its type, null included, which is what readValue
            // in the constructor expects.
            dest.writeValue(admin);
            dest.writeValue(pending);
            dest.writeValue(access);
            dest.writeValue(locked);
            // Written last, matching the final read in the constructor.
            dest.writeParcelable(destinations, flags);
        }

        @Override
        public int describeContents() {
            // Holds no file descriptors, so the flags are 0.
            return 0;
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        /**
         * The contact points a password reset can be sent to.
         */
        public static class Destinations implements Parcelable {
            /**
             * Filled from the JSON key "destination", which holds the list of contact points.
             */
            @SerializedName("destination")
            private List<Destination> destinationList = new ArrayList<>();

            protected Destinations(Parcel in) {
                // Rebuilds each entry through Destination.CREATOR; a list written as null comes
                // back null rather than empty.
                destinationList = in.createTypedArrayList(Destination.CREATOR);
            }

            public List<Destination> getDestinationList() {
                return destinationList;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the count and then each Destination through its writeToParcel, the layout
                // that createTypedArrayList expects.
                dest.writeTypedList(destinationList);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<Destinations> CREATOR = new Creator<Destinations>() {
                @Override
                public Destinations createFromParcel(Parcel in) {
                    return new Destinations(in);
                }

                @Override
                public Destinations[] newArray(int size) {
                    return new Destinations[size];
                }
            };

            /**
             * One contact point: its id, the protocol ("SMS", "VOICE", ...) and the number.
             */
            public static class Destination implements Parcelable {
                @SerializedName("destinationId")
                private DestinationId destinationId;
                @SerializedName("protocol")
                private String protocol;
                @SerializedName("contactInfo")
                private String contactInfo;

                protected Destination(Parcel in) {
                    // The id travels as its bare string: null means no id, and any other value is
                    // wrapped in a new DestinationId.
                    String id = in.readString();
                    destinationId = id == null ? null : new DestinationId(id);
                    protocol = in.readString();
                    contactInfo = in.readString();
                }

                public DestinationId getDestinationId() {
                    return destinationId;
                }

                public String getProtocol() {
                    return protocol;
                }

                public String getContactInfo() {
                    return contactInfo;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Only the id's value is written, so a DestinationId holding null and a
                    // missing id both read back as a null id.
                    dest.writeString(destinationId == null ? null : destinationId.getValue());
                    dest.writeString(protocol);
                    dest.writeString(contactInfo);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<Destination> CREATOR = new Creator<Destination>() {
                    @Override
                    public Destination createFromParcel(Parcel in) {
                        return new Destination(in);
                    }

                    @Override
                    public Destination[] newArray(int size) {
                        return new Destination[size];
                    }
                };
            }

            /** The id the reset request names the destination by. */
            public static class DestinationId {
                @SerializedName("value")
                private String value;

                /**
                 * Package-private, so only code in this package, such as the parcel reader above,
                 * creates ids directly; Gson fills value from the JSON.
                 */
                DestinationId(String value) {
                    this.value = value;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
