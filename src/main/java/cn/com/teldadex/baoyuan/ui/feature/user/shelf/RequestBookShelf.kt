/*
 * Loads one page of a shelf list for one of the three shelf types and one resource type. The view
 * model keeps a load-state holder and a page counter for each shelf/resource pair. The steps run
 * in order: pick the state holder and mark it refreshing or loading more, pick the page (reset to
 * 1 on refresh), fetch 24 items from the repository, then on success advance the page and set the
 * final state. A resource type other than BOOK or ISSUE gets no state holder, page 1 and a failed
 * result, so no state changes.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shelf

import cn.com.teldadex.baoyuan.data.LoadType
import cn.com.teldadex.baoyuan.env.ResourceType
import cn.com.teldadex.baoyuan.ui.feature.user.shelf.BookShelfViewModel.ShelfType

suspend fun BookShelfViewModel.requestBookShelf(shelfType: ShelfType, resourceType: ResourceType, isRest: Boolean) {

    // This is null when resourceType is neither BOOK nor ISSUE, and every later write goes through
    // ?. so such calls leave all states untouched.
    val state = when (shelfType) {
        ShelfType.COLLECTED -> {
            when (resourceType) {
                ResourceType.BOOK -> collectedBookLoad
                ResourceType.ISSUE -> collectedIssueLoad
                else -> null
            }
        }
        ShelfType.BROWSER -> {
            when (resourceType) {
                ResourceType.BOOK -> browsedBookLoad
                ResourceType.ISSUE -> browsedIssueLoad
                else -> null
            }
        }
        ShelfType.ENERGY -> {
            when (resourceType) {
                ResourceType.BOOK -> energyBookLoad
                ResourceType.ISSUE -> energyIssueLoad
                else -> null
            }
        }
    }

    if (isRest) {
        state?.value = LoadType.LOAD_REFRESH
    } else {
        // A load-more does not overwrite LOAD_NO_DATA, so the end-of-list state stays while the
        // fetch runs. A refresh always replaces it.
        if (state?.value != LoadType.LOAD_NO_DATA) {
            state?.value = LoadType.LOAD_MORE
        }
    }

    // On refresh the counter is set to 1 before it is read. Otherwise the stored counter is the
    // next page to fetch; for example, after pages 1 and 2 succeeded it holds 3.
    val page = when (shelfType) {
        ShelfType.COLLECTED -> {
            when (resourceType) {
                ResourceType.BOOK -> {
                    if (isRest) {
                        collectedBookPage = 1
                    }
                    collectedBookPage
                }
                ResourceType.ISSUE -> {
                    if (isRest) {
                        collectedIssuePage = 1
                    }
                    collectedIssuePage
                }
                else -> 1
            }
        }
        ShelfType.BROWSER -> {
            when (resourceType) {
                ResourceType.BOOK -> {
                    if (isRest) {
                        browsedBookPage = 1
                    }
                    browsedBookPage
                }
                ResourceType.ISSUE -> {
                    if (isRest) {
                        browsedIssuePage = 1
                    }
                    browsedIssuePage
                }
                else -> 1
            }
        }
        ShelfType.ENERGY -> {
            when (resourceType) {
                ResourceType.BOOK -> {
                    if (isRest) {
                        energyBookPage = 1
                    }
                    energyBookPage
                }
                ResourceType.ISSUE -> {
                    if (isRest) {
                        energyIssuePage = 1
                    }
                    energyIssuePage
                }
                else -> 1
            }
        }
    }

    // All six fetches ask for 24 items, the same size that is checked after a success to decide
    // whether more pages remain.
    val result = when (shelfType) {
        ShelfType.COLLECTED -> {
            when (resourceType) {
                ResourceType.BOOK -> userRepository.fetchCollectedBooks(page = page, pageSize = 24)
                ResourceType.ISSUE -> userRepository.fetchCollectedIssues(page = page, pageSize = 24)
                else -> Result.failure(Throwable("resourceType error"))
            }
        }
        ShelfType.BROWSER -> {
            when (resourceType) {
                ResourceType.BOOK -> userRepository.fetchBrowsedBooks(page = page, pageSize = 24)
                ResourceType.ISSUE -> userRepository.fetchBrowsedIssues(page = page, pageSize = 24)
                else -> Result.failure(Throwable("resourceType error"))
            }
        }
        ShelfType.ENERGY -> {
            when (resourceType) {
                ResourceType.BOOK -> userRepository.fetchEnergyBooks(page = page, pageSize = 24)
                ResourceType.ISSUE -> userRepository.fetchEnergyIssues(page = page, pageSize = 24)
                else -> Result.failure(Throwable("resourceType error"))
            }
        }
    }

    // Only a success advances the counter, so a failed page is requested again on the next
    // load-more.
    if (result.isSuccess) {
        when (shelfType) {
            ShelfType.COLLECTED -> {
                when (resourceType) {
                    ResourceType.BOOK -> {
                        collectedBookPage = page + 1
                    }
                    ResourceType.ISSUE -> {
                        collectedIssuePage = page + 1
                    }
                    else -> {

                    }
                }
            }
            ShelfType.BROWSER -> {
                when (resourceType) {
                    ResourceType.BOOK -> {
                        browsedBookPage = page + 1
                    }
                    ResourceType.ISSUE -> {
                        browsedIssuePage = page + 1
                    }
                    else -> {

                    }
                }
            }
            ShelfType.ENERGY -> {
                when (resourceType) {
                    ResourceType.BOOK -> {
                        energyBookPage = page + 1
                    }
                    ResourceType.ISSUE -> {
                        energyIssuePage = page + 1
                    }
                    else -> {

                    }
                }
            }
        }


        // Any size other than 24, or a null list, is treated as the last page. For example, 10
        // items gives LOAD_NO_DATA, while exactly 24 gives LOAD_END and further loads can follow.
        // A last page with exactly 24 items therefore needs one more short fetch before
        // LOAD_NO_DATA is set.
        if (result.getOrNull()?.list?.size != 24) {
            state?.value = LoadType.LOAD_NO_DATA
        } else {
            state?.value = LoadType.LOAD_END
        }
    } else {
        // On failure the page counter keeps its value and only the state changes.
        state?.value = LoadType.LOAD_FAIL
    }

}
