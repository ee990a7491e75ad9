package com.elnedor.okulaile.Models;

import java.util.Map;

public class UpdateServiceResponse {
    /** Versions per application id, e.g. {"version": 5, "minversion": 3}. */
    public Map<String, Map<String, Object>> android;
}
