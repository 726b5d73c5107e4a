/*
 * Entity holding a name and a short code. The name has a getter and setter; the code has only a
 * setter.
 */
package com.welderex.wear;

public class NamedCode extends BaseEntity implements CodeNameHolder {

    private String name;
    private short code;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setCode(short code) {
        this.code = code;
    }
}
