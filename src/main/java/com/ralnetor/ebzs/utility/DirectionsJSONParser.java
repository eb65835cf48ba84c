/*
 * Turns a routes, legs and steps JSON tree into lists of points. parse walks every step of every
 * leg of a route, decodes each step's polyline with decodePoly and appends the points in order.
 * All legs of one route therefore end up in a single flat path.
 */
package com.ralnetor.ebzs.utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a directions answer (routes, each of legs, each of steps with an encoded polyline) into one
 * list of points a route, each point a map of "lat" and "lng" as decimal strings.
 */
public class DirectionsJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        try {
            JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++) {
                JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
                // One path collects the points of every leg of this route, in leg and step order.
                List<HashMap<String, String>> path = new ArrayList<>();
                for (int j = 0; j < jLegs.length(); j++) {
                    JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                        for (double[] point : decodePoly(polyline)) {
                            HashMap<String, String> hm = new HashMap<>();
                            hm.put("lat", Double.toString(point[0]));
                            hm.put("lng", Double.toString(point[1]));
                            path.add(hm);
                        }
                    }
                }
                // Added only after all its legs are read. A JSONException inside a route drops
                // that route's partial path, but routes finished before it are still returned.
                routes.add(path);
            }
        } catch (JSONException e) {
            // A missing or mistyped key ends parsing quietly, and the caller gets what was
            // collected so far, possibly an empty list.
            e.printStackTrace();
        }
        return routes;
    }

    /**
     * Decodes an encoded polyline: each value is a signed difference from the one before, in 1e-5
     * degrees, written in 5-bit chunks offset by 63.
     */
    private List<double[]> decodePoly(String encoded) {
        List<double[]> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        // Each pass reads one latitude and one longitude difference, so the string must hold whole
        // pairs. A charAt past the end throws StringIndexOutOfBoundsException, which the
        // JSONException catch in parse does not handle.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // After subtracting 63, the low 5 bits are data, and a value of 32 or more means
                // another chunk follows. Chunks are placed lowest bits first, each 5 bits higher
                // than the last.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit marks the sign. Result 4 gives 2, and result 5 gives ~2 = -3. The
            // difference is added to the running total.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            // Totals are kept as integers in 1e-5 degrees, so a total of 3850000 becomes 38.5.
            poly.add(new double[]{lat / 1E5, lng / 1E5});
        }
        return poly;
    }
}
