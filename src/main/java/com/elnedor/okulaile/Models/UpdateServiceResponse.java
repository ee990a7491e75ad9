package com.elnedor.okulaile.Models;

import java.util.Map;

public class UpdateServiceResponse {
    /** Per application id, e.g. {"version": 5}. */
    public Map<String, Map<String, Object>> android;
}
