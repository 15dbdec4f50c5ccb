package com.cylatro.widgets.camera2
