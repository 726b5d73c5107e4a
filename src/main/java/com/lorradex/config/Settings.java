package com.lorradex.config;

/**
 * The settings a task Storage is created with; no values are read from it yet.
 */
public class Settings {
}
