package com.jalriza.main.dowater.entity.sewagetype;

/**
 * 污水类型: a row of the sewage type list and of the SewageTypeDao cache. Name is the value sent
 * as the type filter, Value the text shown.
 */
public class SewageType {
    private Long Key;
    private String Id;
    private String Name;
    private String Value;

    public SewageType() {
    }

    public SewageType(Long key, String id, String name, String value) {
        this.Key = key;
        this.Id = id;
        this.Name = name;
        this.Value = value;
    }

    public Long getKey() { return Key; }
    public void setKey(Long key) { this.Key = key; }

    public String getId() { return Id; }
    public void setId(String id) { this.Id = id; }

    public String getName() { return Name; }
    public void setName(String name) { this.Name = name; }

    public String getValue() { return Value; }
    public void setValue(String value) { this.Value = value; }

    @Override
    public String toString() {
        return "SewageType{" +
                "Key=" + Key +
                ", Id='" + Id + '\'' +
                ", Name='" + Name + '\'' +
                ", Value='" + Value + '\'' +
                '}';
    }
}
