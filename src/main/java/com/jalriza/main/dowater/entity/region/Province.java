package com.jalriza.main.dowater.entity.region;

/**
 * 省份: a row of app/region/nodes (Id, Name) and of the ProvinceDao cache. An empty Id stands
 * for the whole country (全国/不限).
 */
public class Province {
    private Long Key;
    private String Id;
    private String Name;

    public Province() {
    }

    public Province(Long key, String id, String name) {
        this.Key = key;
        this.Id = id;
        this.Name = name;
    }

    public Long getKey() { return Key; }
    public void setKey(Long key) { this.Key = key; }

    public String getId() { return Id; }
    public void setId(String id) { this.Id = id; }

    public String getName() { return Name; }
    public void setName(String name) { this.Name = name; }

    @Override
    public String toString() {
        return "Province{" +
                "Key=" + Key +
                ", Id='" + Id + '\'' +
                ", Name='" + Name + '\'' +
                '}';
    }
}
