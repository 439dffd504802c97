package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the map service's (AMap) live weather query, which the search SDK's WeatherSearch
 * posts as v3/weather/weatherInfo (city: name or adcode) to its own host, reached here through the
 * http proxy settings: the seed's weather row of that city, in the reply the SDK parses into
 * LocalWeatherLive; for a city the seed doesn't hold, the service's reply with no data (no lives).
 */
final class Weather {
    Weather(ApiServer s) {
        s.route("v3/weather/weatherInfo", r -> {
            String city = r.opt("city");
            JSONArray lives = new JSONArray(s.rows("weather", w -> city.equals(w.optString("city")) || city.equals(w.optString("adcode"))));
            return new JSONObject().put("status", "1").put("count", String.valueOf(lives.length())).put("info", "OK")
                    .put("infocode", "10000").put("lives", lives);
        });
    }
}
