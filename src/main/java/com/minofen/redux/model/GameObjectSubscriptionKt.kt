package com.minofen.redux.model
