// Stand-in for the Red Bend DM client's software-component record (an installed package as the DM tree reports it).
package com.renbevex;

public class ComponentInfo {
    public String id;
    public String name;
    public String version;
    public String installedPathName;
    public String description;
}
