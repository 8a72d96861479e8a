package com.elvavio.tw;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name uses the gt package prefix, not this class's tw package.
         */
        public static final String C2D_MESSAGE="com.elvavio.gt.permission.C2D_MESSAGE";
    }
}
