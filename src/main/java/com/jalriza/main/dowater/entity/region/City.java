package com.jalriza.main.dowater.entity.region;

/**
 * 城市: a row of app/region/nodes (Id, Name) and of the CityDao cache. Province is not sent by
 * the server; callers stamp it with the province name before saving, and look cities up by it.
 */
public class City {
    private Long Key;
    private String Province;
    private String Id;
    private String Name;

    public City() {
    }

    public City(Long key, String province, String id, String name) {
        this.Key = key;
        this.Province = province;
        this.Id = id;
        this.Name = name;
    }

    public Long getKey() { return Key; }
    public void setKey(Long key) { this.Key = key; }

    public String getProvince() { return Province; }
    public void setProvince(String province) { this.Province = province; }

    public String getId() { return Id; }
    public void setId(String id) { this.Id = id; }

    public String getName() { return Name; }
    public void setName(String name) { this.Name = name; }

    @Override
    public String toString() {
        return "City{" +
                "Key=" + Key +
                ", Province='" + Province + '\'' +
                ", Id='" + Id + '\'' +
                ", Name='" + Name + '\'' +
                '}';
    }
}
