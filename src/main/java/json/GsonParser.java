package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns a JSON text into an object of the given type (for example a LinkedList of pipe-table
 * records) with Gson.
 */
public class GsonParser {

    public Object parse(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
