/*
 * Holds one Singleton instance, created when the nested holder class first loads on the first
 * getInstance call.
 */
package com.brarovia.ui_component.utils;

public class Singleton {
    private Singleton(){}
    static Singleton getInstance(){
        return InstanceHolder.getInstance();
    }

    static class  InstanceHolder{
        private static final Singleton INSTANCE = new Singleton();

        static Singleton getInstance(){
            return INSTANCE;
        }
    }
}
