package com.torsanex;

public final class BuildConfig {
}
