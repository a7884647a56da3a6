package com.seltalio.hermes.clean.base.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

// Tables that AppDatabase lists and that no model, DAO or data source of the SDK reads or writes:
// each holds only the key Room requires.

@Entity
class MessageResponseItem(@PrimaryKey val id: Long = 0)

@Entity
class IdentifiableMessageItem(@PrimaryKey val id: Long = 0)

@Entity
class Identification(@PrimaryKey val id: Long = 0)

@Entity
class Identity(@PrimaryKey val id: Long = 0)

@Entity
class Address(@PrimaryKey val id: Long = 0)

@Entity
class Communications(@PrimaryKey val id: Long = 0)

@Entity
class Score(@PrimaryKey val id: Long = 0)

@Entity
class Settings(@PrimaryKey val id: Long = 0)

@Entity
class Status(@PrimaryKey val id: Long = 0)
