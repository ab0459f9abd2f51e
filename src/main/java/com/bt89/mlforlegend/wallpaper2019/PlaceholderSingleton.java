/*
 * Holds one instance with no state or behavior, created lazily when SingletonHolder is first
 * accessed.
 */
package com.bt89.mlforlegend.wallpaper2019;

public final class PlaceholderSingleton
{
    private PlaceholderSingleton() {
    }
    
    static final class SingletonHolder
    {
        public static final PlaceholderSingleton instance;
        
        static {
            instance = new PlaceholderSingleton();
        }
    }
}
