package com.obvanix.app.account.bean;

import java.util.List;

/**
 * One province of get_area with its cities. bSelect is only the list's selection.
 */
public class ProviceInfo {
    public int province_id;
    public String province_name;
    public boolean bSelect;
    public List<City> city_list;

    public static class City {
        public int city_id;
        public String city_name;
        public boolean bSelect;
    }
}
