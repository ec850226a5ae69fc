/*
 * Gson maps reply keys to fields by name, so fields and nested classes mirror the JSON keys,
 * snake_case included. Only result has a getter; status and msg are parsed but not exposed.
 */
package com.ixderio.agmobile.house.utils.model;

/**
 * Reply of the reverse geocoder: {"status","msg","result":{"formatted_address",
 * "location":{"lon","lat"},"address_component":{...}}}, parsed by Gson.
 */
public class TDTGeocodeResult {
    private String status;
    private String msg;
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String formatted_address;
        private Location location;
        private AddressComponent address_component;

        public String getFormatted_address() {
            return formatted_address;
        }

        public Location getLocation() {
            return location;
        }

        public AddressComponent getAddress_component() {
            return address_component;
        }
    }

    public static class Location {
        /**
         * A reply without lon or lat leaves the field at 0.0, which reads the same as a real zero
         * coordinate.
         */
        private double lon;
        private double lat;

        public double getLon() {
            return lon;
        }

        public double getLat() {
            return lat;
        }
    }
}
