{
 "list": [
  {
   "japanese": "この電車は東京に行きますか",
   "chinese": "这趟电车去东京吗",
   "url": "http://www.service.example/oral/8_1.mp3"
  },
  {
   "japanese": "切符はどこで買えますか",
   "chinese": "在哪里买票",
   "url": "http://www.service.example/oral/8_2.mp3"
  },
  {
   "japanese": "次の駅で降ります",
   "chinese": "下一站下车",
   "url": "http://www.service.example/oral/8_3.mp3"
  }
 ]
}